/*
 * Hands out one shared Gson, built on first use. Its builder adds instance creators for three
 * entities and a factory for classes that redeclare a field name from a superclass. Gson's
 * reflective adapter rejects such classes, so the factory reads them with a second Gson that skips
 * the superclass copies, then fills those copies from the same JSON tree. Each second Gson comes
 * from the same builder with the factory itself registered, is cached per class and is reused, so
 * nested entities get the same handling.
 */
package com.briveto.yonggongbao.utils;

import com.briveto.yonggongbao.entity.FenleiListEntity;
import com.briveto.yonggongbao.entity.GwcListEntity;
import com.briveto.yonggongbao.entity.UserInfoEntity;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The one Gson the app parses server replies and stored entities with.
 */
public class GsonUtils {

    /**
     * Set on the first createGson call and returned from then on; only read or written under the
     * class lock that createGson holds.
     */
    private static Gson gson;

    /**
     * Synchronized so two threads asking at the same moment cannot each build an instance; after
     * the first call it only returns the field.
     */
    public static synchronized Gson createGson() {
        if (gson == null) {
            gson = newBuilder(new HiddenFieldsFactory()).create();
        }
        return gson;
    }

    /**
     * Entities without a no-arg constructor are built through their constructor, so the field
     * defaults the screens rely on (rows start checked, is_shop "0", an empty child list) are set
     * before the reply's fields are read in.
     */
    private static GsonBuilder newBuilder(TypeAdapterFactory hiddenFieldsFactory) {
        // An instance creator only changes how the object is constructed, so the reflective
        // adapter still reads every field afterwards. The inner Gsons of the factory are built by
        // this same method, so they use these creators too.
        return new GsonBuilder()
                .registerTypeAdapterFactory(hiddenFieldsFactory)
                .registerTypeAdapter(UserInfoEntity.class, new InstanceCreator<UserInfoEntity>() {
                    @Override
                    public UserInfoEntity createInstance(Type type) {
                        return new UserInfoEntity(null, "", null, null, null, null);
                    }
                })
                .registerTypeAdapter(GwcListEntity.class, new InstanceCreator<GwcListEntity>() {
                    @Override
                    public GwcListEntity createInstance(Type type) {
                        return new GwcListEntity("", "", "");
                    }
                })
                .registerTypeAdapter(FenleiListEntity.class, new InstanceCreator<FenleiListEntity>() {
                    @Override
                    public FenleiListEntity createInstance(Type type) {
                        return new FenleiListEntity(null, null, false);
                    }
                });
    }

    /**
     * For a class that declares a field under the same name as one of its superclasses (the
     * message list's status and info over Base's), the subclass field is read as usual and the
     * hidden superclass field is given the same JSON value where its type can hold it.
     */
    private static class HiddenFieldsFactory implements TypeAdapterFactory {

        private final Map<Class<?>, Gson> hidingGsons = new HashMap<>();

        @Override
        public <T> TypeAdapter<T> create(Gson outer, TypeToken<T> type) {
            // Returning null tells Gson this factory does not handle the type, so classes without
            // a repeated field name fall through to the ordinary adapters.
            final List<Field> hidden = hiddenFields(type.getRawType());
            if (hidden.isEmpty()) {
                return null;
            }
            final Gson inner = hidingGson(type.getRawType(), hidden);
            // getDelegateAdapter skips this factory, which is also registered in the inner Gson.
            // The result is therefore the inner reflective adapter and not this adapter again,
            // which would recurse without end.
            final TypeAdapter<T> delegate = inner.getDelegateAdapter(this, type);
            // The reply is read into a tree first because it is used twice: once by the delegate
            // and once to pick out the values for the hidden fields.
            final TypeAdapter<JsonElement> trees = inner.getAdapter(JsonElement.class);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonElement tree = trees.read(in);
                    // The delegate fills the subclass fields; the hidden fields keep whatever the
                    // constructor or instance creator gave them until the loop below.
                    T value = delegate.fromJsonTree(tree);
                    // A JSON null gives a null value, and a non-object tree has no members to
                    // copy, so in both cases the delegate's result is returned as it is.
                    if (value != null && tree.isJsonObject()) {
                        JsonObject object = tree.getAsJsonObject();
                        for (Field field : hidden) {
                            // Looked up by the Java field name. Example: {"status":1,"info":"ok"}
                            // read into a class whose status and info hide Base's fills the
                            // subclass fields through the delegate, then sets Base.status and
                            // Base.info from the same two members.
                            JsonElement member = object.get(field.getName());
                            if (member == null) {
                                continue;
                            }
                            try {
                                // The value is converted with the inner adapter for the hidden
                                // field's own declared type, so the two same-named fields may have
                                // different types.
                                field.set(value, inner.getAdapter(field.getType()).fromJsonTree(member));
                            } catch (JsonParseException | NumberFormatException | IllegalAccessException e) {
                                // The hidden field cannot hold this value; the subclass field has it.
                            }
                        }
                    }
                    return value;
                }
            };
        }

        /**
         * A Gson that leaves the hidden fields out, so its reflective adapter sees each name once.
         */
        private synchronized Gson hidingGson(Class<?> raw, final List<Field> hidden) {
            // Cached per raw class under the factory's lock, so each class with hidden fields
            // costs one Gson, built once.
            Gson inner = hidingGsons.get(raw);
            if (inner == null) {
                // newBuilder(this) gives the inner Gson the same instance creators and this
                // factory, so entities nested in the class are also handled.
                inner = newBuilder(this).setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        for (Field field : hidden) {
                            // Matches on the declaring class as well as the name, so only the
                            // superclass copies are skipped and the subclass field of the same
                            // name is still read and written.
                            if (field.getDeclaringClass() == f.getDeclaringClass() && field.getName().equals(f.getName())) {
                                return true;
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                }).create();
                hidingGsons.put(raw, inner);
            }
            return inner;
        }

        private static List<Field> hiddenFields(Class<?> raw) {
            List<Field> hidden = new ArrayList<>();
            // Interfaces, primitives, arrays and java.* classes always get an empty list, so the
            // factory declines them and never reflects into JDK types.
            if (raw.isInterface() || raw.isPrimitive() || raw.isArray() || raw.getName().startsWith("java.")) {
                return hidden;
            }
            Set<String> names = new HashSet<>();
            // Walks from the class up to, but not including, Object. The first field seen with a
            // given name is the most derived one, and it keeps that name.
            for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Static and transient fields are left out, as Gson leaves them out by
                    // default, so they never count as a clash.
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) {
                        continue;
                    }
                    // A name already seen means this superclass field is hidden by a subclass
                    // field. setAccessible lets the field.set call in read write it even when it
                    // is private.
                    if (!names.add(field.getName())) {
                        field.setAccessible(true);
                        hidden.add(field);
                    }
                }
            }
            return hidden;
        }
    }
}
