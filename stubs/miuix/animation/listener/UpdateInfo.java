// Stands in for the maker's miuix Folme animation update record (one animated property's new value),
// which the UI library's listener interfaces receive in collections; no member of it is called here.
package miuix.animation.listener;

public class UpdateInfo {
}
