// Stands in for the car system service's secure-state callback interface (the maker's AIDL in
// miui.car). The app only names the type when it looks up the service's register/unregister
// methods by reflection.
package miui.car;

import android.os.IInterface;

public interface ISecureChangedCallback extends IInterface {
}
