/*
 * Stand-in for the GaldeRa (Carlife) projection SDK's controller access, which ships inside the
 * external projection app and cannot be had. It holds the controller that the SDK would register
 * and the last "mic data valid" flag reported to it.
 */
package mic;

public final class CarlifeControllerAccess {
    private static volatile Controller controller;

    private CarlifeControllerAccess() {
    }

    public static boolean isControllerReady() {
        return controller != null;
    }

    public static Controller getController() {
        return controller;
    }

    /** Registers the SDK controller; null unregisters it. */
    public static void setController(Controller c) {
        controller = c;
    }

    public static class Controller {
        private volatile boolean micDataValid;

        public void setMicDataValid(boolean valid) {
            micDataValid = valid;
        }

        public boolean isMicDataValid() {
            return micDataValid;
        }
    }
}
