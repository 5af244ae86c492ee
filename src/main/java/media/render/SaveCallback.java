/*
 * Save-result listener: onFinished is required; onStatus and onWarning default to doing nothing.
 */
package media.render;

public abstract class SaveCallback {


    public void onStatus(String message) {
    }


    /**
     * ok 是否成功
     * message 结果说明
     */
    public abstract void onFinished(Boolean ok, String message);



    public void onWarning(int level, String message) {
    }

}
