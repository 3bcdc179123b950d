/*
 * Looks up a regex group by name, throwing UnsupportedOperationException when the collection does
 * not support named groups.
 */
package app.regex

@SinceKotlin("1.2")
public fun MatchGroupCollection.findGroupByName(name: String): MatchGroup? =
    (this as? MatchNamedGroupCollection
        ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")).get(name)
