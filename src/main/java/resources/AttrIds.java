/*
 * Holds one int id, named after its own hex value, in a reassignable static field.
 */
package resources;

public abstract class AttrIds {
    public static int res_7f01000c = 0x7f01000c;
}
