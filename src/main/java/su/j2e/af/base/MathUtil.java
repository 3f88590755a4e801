/*
 * Clamps a value into the range from to to; for example, filter(15, 0, 10) returns 10.
 */
package su.j2e.af.base;

public class MathUtil {

    private MathUtil() {
    }

    public static int filter(int value, int from, int to){
        if(value < from){
            value = from;
        } else
        if(value > to){
            value = to;
        }
        return value;
    }

}
