package org.obvivex.aitool;

/**
 * Result codes of the AI tool calls.
 */
public class AIToolError {
    public enum AIToolErrorCode {
        AITOOL_SUCCESS,
        AITOOL_FAILED
    }
}
