/*
 * Wraps each primitive value in a new instance of its wrapper class, so equal inputs still give
 * distinct objects.
 */
package app.boxing;

public final class Boxing {

    public static Object boxBoolean(boolean input) {return new Boolean(input);}

    public static Object boxDouble(double input)  {return new Double(input);}

    public static Object boxFloat(float input)    {return new Float(input);}

    public static Object boxInt(int input) {return new Integer(input);}

    public static Object boxLong(long input)      {return new Long(input);}

}
