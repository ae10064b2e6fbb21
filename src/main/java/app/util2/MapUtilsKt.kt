package app.util2

/**
 * Joins the entries as key=value, each followed by [separator].
 */
fun Map<String, String>.joinMap(separator: String): String {
    // For example {a=1, b=2} with ", " gives "a=1, b=2".
    val mapAsString = StringBuilder("")
    for (key in keys) {
        mapAsString.append("$key=${this[key]}").append(separator)
    }
    // drops the trailing separator
    if (mapAsString.isNotEmpty()) {
        mapAsString.delete(mapAsString.length - separator.length, mapAsString.length)
    }
    mapAsString.append("")
    return mapAsString.toString()
}
