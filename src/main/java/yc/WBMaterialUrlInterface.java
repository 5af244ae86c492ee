package yc;

/** Gives a selector bar the base address of the material server. */
public interface WBMaterialUrlInterface {
    String getMaterialUrl();
}
