/*
 * Implements ValueSerializer with no members; the registry uses it for String and Boolean.
 */
package data.json;

import serialization.ValueSerializer;

public final class PrimitiveSerializer implements ValueSerializer {
}
