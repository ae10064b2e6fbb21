package ug

/**
 * Holds one instance made on first use from the argument of the first call (a Context for the
 * managers).
 */
open class SingleArgHolder<T, A>(private val creator: (A) -> T) {

    @Volatile
    private var instance: T? = null

    val holder: SingleArgHolder<T, A>
        get() = this

    fun getInstance(arg: A): T {
        instance?.let { return it }
        synchronized(this) {
            return instance ?: creator(arg).also { instance = it }
        }
    }
}
