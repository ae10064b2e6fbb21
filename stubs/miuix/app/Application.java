// Stands in for the maker's miuix Application base class (not served by any registry): the
// plain android.app.Application, which is all the app's subclasses rely on.
package miuix.app;

public class Application extends android.app.Application {
}
