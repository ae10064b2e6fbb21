package reflect.types

/**
 * Carries annotations only. No getter or setter is declared here.
 */
interface KLocalProperty : Annotated {

}
