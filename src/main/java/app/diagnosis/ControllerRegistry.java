/*
 * Exposes a static Reporter, set to a NoOpReporter at class load.
 */
package app.diagnosis;

public class ControllerRegistry {

    public static Reporter instance;

    static{
        instance = new NoOpReporter();
    }

    public static Reporter getInstance(){
        return instance;
    }
}
