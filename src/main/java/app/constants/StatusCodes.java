/*
 * Integer result codes: resultOk is unassigned and so 0, cancelled is -2, error -3.
 */
package app.constants;

public class StatusCodes {

    public static int resultOk;

    public static int resultCancelled = -2;

    public static int resultError = -3;
}
