package reflect.types

interface KFunction<R> : Function<R>,
    Callable<R> {

    val isExternal: Boolean
    val isInfix: Boolean
    val isInline: Boolean
    val isOperator: Boolean
    /**
     * This overrides a declaration of isSuspend from a supertype.
     */
    override val isSuspend: Boolean
}
