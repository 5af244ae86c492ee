package webkit.compat;

/**
 * Encapsulates information about an error which occurred during loading of a web resource.
 */
public abstract class WebResourceErrorCompat {

    /**
     * Gets the error code of the error.
     *
     * @return The error code of the error
     */
    public abstract int getErrorCode();

    /**
     * Gets the string describing the error.
     *
     * @return The description of the error
     */
    public abstract CharSequence getDescription();
}
