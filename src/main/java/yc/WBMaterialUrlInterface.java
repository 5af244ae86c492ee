package yc;

/** Gives a selector bar the base address of the material server. */
public interface b_2 {
    String a();
}
