package link;

/**
 * Told when the car asks the phone to end the connection (car message 23).
 */
public interface DisconnectByCarCallback {
    void onDisconnectByCar();
}
