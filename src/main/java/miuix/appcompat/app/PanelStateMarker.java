/*
 * Declares no methods, so implementing it only marks a type.
 */
package miuix.appcompat.app;

public interface PanelStateMarker {
    //空接口
}
