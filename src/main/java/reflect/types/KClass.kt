package reflect.types

interface KClass<T : Any> : ClassContainer,
    Annotated {
    /**
     * cast relies on this to reject values before its unchecked cast.
     */
    fun isInstance(value: Any?): Boolean
    fun c(): String?
    fun d(): String?
}
