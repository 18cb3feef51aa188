package pm.spin.spin_core

/**
 * The result of a load: Loading while it runs, then Success with its data or Error with a message.
 */
sealed class Resource<out T>(open val data: T? = null, open val message: String? = null) {
    data class Success<out T>(override val data: T) : Resource<T>(data)
    data class Error<out T>(override val message: String, override val data: T? = null) : Resource<T>(data, message)
    data class Loading<out T>(override val data: T? = null) : Resource<T>(data)
}
