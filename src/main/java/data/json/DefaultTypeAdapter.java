/*
 * Implements TypeAdapter with no members; the registry uses it as its default adapter.
 */
package data.json;

import serialization.TypeAdapter;

public final class DefaultTypeAdapter implements TypeAdapter {
}
