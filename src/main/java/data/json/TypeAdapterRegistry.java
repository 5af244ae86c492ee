/*
 * Collects per-class serialization handlers in two maps, one for type adapters and one for value
 * serializers, and keeps them exclusive. Registering a class in either map removes it from the
 * other, so each class keeps only its latest registration. The constructor preloads serializers
 * for String, Boolean and Date, and modules can add or override entries through applyModule.
 */
package data.json;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import serialization.Encoder;
import serialization.TypeAdapter;
import serialization.ValueSerializer;
import serializationconfig.AdapterConfig;
import serializationconfig.AdapterModule;

public final class TypeAdapterRegistry implements AdapterConfig {
    private static final TypeAdapter defaultAdapter = new DefaultTypeAdapter();
    private static final ValueSerializer booleanSerializer = new PrimitiveSerializer();
    private static final DateSerializer dateSerializer = new DateSerializer();
    private static final ValueSerializer stringSerializer = new PrimitiveSerializer();
    private final Map adapters = new HashMap();
    private final Map serializers = new HashMap();
    private TypeAdapter adapter = defaultAdapter;
    private boolean lenient = false;

    private static final class DateSerializer implements ValueSerializer {
        /**
         * Formats instants as ISO-8601 with milliseconds and a literal Z; the output is true UTC
         * only because the static block below sets the zone to UTC.
         */
        private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        static {
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
    }

    public TypeAdapterRegistry() {
        registerSerializer(String.class, stringSerializer);
        registerSerializer(Boolean.class, booleanSerializer);
        registerSerializer(Date.class, dateSerializer);
    }

    public Encoder build() {
        return new Encoder() {};
    }

    public TypeAdapterRegistry applyModule(AdapterModule module) {
        // The module receives this registry and registers its entries through it; returning this
        // allows chained calls.
        module.configure(this);
        return this;
    }

    @Override
    public TypeAdapterRegistry registerAdapter(Class cls, TypeAdapter typeAdapter) {
        this.adapters.put(cls, typeAdapter);
        this.serializers.remove(cls);
        return this;
    }

    public TypeAdapterRegistry registerSerializer(Class cls, ValueSerializer serializer) {
        this.serializers.put(cls, serializer);
        this.adapters.remove(cls);
        return this;
    }
}
