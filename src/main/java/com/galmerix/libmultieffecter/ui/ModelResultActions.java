/*
 * String constants naming the complete and fail outcomes of a model.
 */
package com.galmerix.libmultieffecter.ui;

public class ModelResultActions {

    public static String MODEL_COMPLETE = "model_complete";

    public static String MODEL_FAIL = "model_fail";
}
