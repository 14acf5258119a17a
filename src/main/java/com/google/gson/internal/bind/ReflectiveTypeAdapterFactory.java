/*
 * Turns any class into a JSON object adapter by reflection. getBoundFields walks from the
 * requested type up to Object, binding each included field under every name getFieldNames gives
 * it, and createBoundField fixes each field's adapter once. Adapter then reads an object key by
 * key into a fresh instance from the ObjectConstructor, and writes one by walking the bound fields
 * in map order.
 */
package com.google.gson.internal.bind;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {
   private final ConstructorConstructor constructorConstructor;
   private final FieldNamingStrategy fieldNamingPolicy;
   private final Excluder excluder;
   private final JsonAdapterAnnotationTypeAdapterFactory jsonAdapterFactory;

   public ReflectiveTypeAdapterFactory(ConstructorConstructor constructors, FieldNamingStrategy namingStrategy, Excluder excluder, JsonAdapterAnnotationTypeAdapterFactory annotationFactory) {
      this.constructorConstructor = constructors;
      this.fieldNamingPolicy = namingStrategy;
      this.excluder = excluder;
      this.jsonAdapterFactory = annotationFactory;
   }

   /**
    * Returns true when the field takes part in the given direction, that is, when the Excluder
    * rejects neither its type nor the field itself.
    */
   public boolean excludeField(Field field, boolean serialize) {
      return excludeField(field, serialize, this.excluder);
   }

   static boolean excludeField(Field field, boolean serialize, Excluder excluder) {
      return !excluder.excludeClass(field.getType(), serialize) && !excluder.excludeField(field, serialize);
   }

   private List<String> getFieldNames(Field field) {
      SerializedName annotation = field.getAnnotation(SerializedName.class);
      if(annotation == null) {
         return Collections.singletonList(this.fieldNamingPolicy.translateName(field));
      } else {
         String name = annotation.value();
         String[] alternates = annotation.alternate();
         if(alternates.length == 0) {
            return Collections.singletonList(name);
         } else {
            ArrayList names = new ArrayList(1 + alternates.length);
            names.add(name);
            int count = alternates.length;

            for(int index = 0; index < count; ++index) {
               names.add(alternates[index]);
            }

            return names;
         }
      }
   }

   @Override
   public <T> TypeAdapter<T> create(Gson context, TypeToken<T> typeToken) {
      Class rawType = typeToken.getRawType();
      // Primitive classes are not assignable to Object, so they fall through to another factory;
      // interfaces pass and get an empty field map.
      if(!Object.class.isAssignableFrom(rawType)) {
         return null;
      } else {
         ObjectConstructor constructor = this.constructorConstructor.get(typeToken);
         return new Adapter(constructor, this.getBoundFields(context, typeToken, rawType));
      }
   }

   private BoundField createBoundField(final Gson context, final Field field, final String name, final TypeToken<?> fieldType, boolean serialize, final boolean deserialize) {
      final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());
      JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
      Object adapter = null;
      if(annotation != null) {
         // The adapter is fixed once, when the field is bound, not on each read or write.
         adapter = this.jsonAdapterFactory.getTypeAdapter(this.constructorConstructor, context, fieldType, annotation);
      }

      // Taken before the fallback below reassigns adapter; an annotation factory that returned
      // null counts as no annotation adapter.
      final boolean hasAnnotationAdapter = adapter != null;

      if(adapter == null) {
         adapter = context.getAdapter(fieldType);
      }

      final TypeAdapter typeAdapter = (TypeAdapter)adapter;
      return new BoundField(name, serialize, deserialize) {
         @Override
         void write(JsonWriter writer, Object target) throws IOException, IllegalAccessException {
            Object value = field.get(target);
            TypeAdapter writeAdapter;
            if(hasAnnotationAdapter) {
               writeAdapter = typeAdapter;
            } else {
               // Only the default adapter is wrapped, and the wrapper is built anew on every write
               // from the declared field type.
               writeAdapter = new TypeAdapterRuntimeTypeWrapper(context, typeAdapter, fieldType.getType());
            }

            writeAdapter.write(writer, value);
         }

         @Override
         void read(JsonReader reader, Object target) throws IOException, IllegalAccessException {
            // Non-null values are always stored; for a reference field a JSON null is stored too
            // and clears the field.
            Object value = typeAdapter.read(reader);
            // a missing value never overwrites a primitive field
            if(value != null || !isPrimitive) {
               field.set(target, value);
            }

         }

         @Override
         public boolean writeField(Object target) throws IllegalAccessException {
            // A false result keeps both the key and the value out of the output.
            if(!this.serialized) {
               return false;
            } else {
               Object value = field.get(target);
               // a field that points back to its own object is not written
               return value != target;
            }
         }
      };
   }

   private Map<String, BoundField> getBoundFields(Gson context, TypeToken<?> typeToken, Class<?> rawType) {
      // Insertion order is kept, and Adapter.write emits fields in this order: the requested
      // class's own fields first, then each superclass's in turn.
      LinkedHashMap result = new LinkedHashMap();
      if(rawType.isInterface()) {
         return result;
      } else {
         // Kept only for the duplicate-name message, which names the requested type even when the
         // clash is in a superclass.
         Type declaredType = typeToken.getType();

         // walks up the class hierarchy until Object
         for(TypeToken current = typeToken; rawType != Object.class; rawType = current.getRawType()) {
            // Only fields declared by this class; inherited ones are reached on later rounds.
            Field[] fields = rawType.getDeclaredFields();
            int count = fields.length;

            for(int index = 0; index < count; ++index) {
               Field field = fields[index];
               boolean serialize = this.excludeField(field, true);
               boolean deserialize = this.excludeField(field, false);
               if(serialize || deserialize) {
                  // Needed so the later get and set calls reach private fields.
                  field.setAccessible(true);
                  // Resolves type variables against the subclass's arguments: seen from class B
                  // extends A<String>, a field T in A is bound as String.
                  Type fieldType = $Gson$Types.resolve(current.getType(), rawType, field.getGenericType());
                  List names = this.getFieldNames(field);
                  // Holds the first entry any of this field's names displaced; the result map
                  // spans the whole hierarchy, so a clash with a superclass field counts too.
                  BoundField previous = null;

                  for(int nameIndex = 0; nameIndex < names.size(); ++nameIndex) {
                     String name = (String)names.get(nameIndex);
                     // only the first name is used for writing
                     if(nameIndex != 0) {
                        serialize = false;
                     }

                     BoundField bound = this.createBoundField(context, field, name, TypeToken.get(fieldType), serialize, deserialize);
                     BoundField replaced = (BoundField)result.put(name, bound);
                     if(previous == null) {
                        previous = replaced;
                     }
                  }

                  // Checked after all names are put, so the error reports the first clash, for
                  // example a subclass and its superclass both declaring a field named id.
                  if(previous != null) {
                     throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.name);
                  }
               }
            }

            // Moves to the superclass with its type arguments resolved against current, so
            // generics carry up the chain.
            current = TypeToken.get($Gson$Types.resolve(current.getType(), rawType, rawType.getGenericSuperclass()));
         }

         return result;
      }
   }

   /**
    * One JSON key bound to one field; an alternate key shares the field with serialized false.
    */
   abstract static class BoundField {
      final String name;
      final boolean serialized;
      final boolean deserialized;

      protected BoundField(String name, boolean serialized, boolean deserialized) {
         this.name = name;
         this.serialized = serialized;
         this.deserialized = deserialized;
      }

      abstract void write(JsonWriter writer, Object target) throws IOException, IllegalAccessException;

      abstract void read(JsonReader reader, Object target) throws IOException, IllegalAccessException;

      abstract boolean writeField(Object target) throws IOException, IllegalAccessException;
   }

   public static final class Adapter<T> extends TypeAdapter<T> {
      private final ObjectConstructor<T> constructor;
      private final Map<String, BoundField> boundFields;

      Adapter(ObjectConstructor<T> constructor, Map<String, BoundField> boundFields) {
         this.constructor = constructor;
         this.boundFields = boundFields;
      }

      @Override
      public T read(JsonReader reader) throws IOException {
         if(reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
         } else {
            // Created only for a non-null value and before the object is opened; keys absent from
            // the JSON leave whatever the constructor set.
            T instance = this.constructor.construct();

            try {
               reader.beginObject();

               while(reader.hasNext()) {
                  String name = reader.nextName();
                  BoundField bound = this.boundFields.get(name);
                  // Unknown keys and keys bound only for writing are skipped with their whole
                  // value; a repeated key is read again and the later value wins.
                  if(bound != null && bound.deserialized) {
                     bound.read(reader, instance);
                  } else {
                     reader.skipValue();
                  }
               }
            } catch (IllegalStateException e) {
               // Reader misuse, such as a value that is not an object, surfaces as
               // JsonSyntaxException.
               throw new JsonSyntaxException(e);
            } catch (IllegalAccessException e) {
               // Every bound field was made accessible, so an access failure is treated as
               // impossible.
               throw new AssertionError(e);
            }

            reader.endObject();
            return instance;
         }
      }

      @Override
      public void write(JsonWriter writer, T value) throws IOException {
         if(value == null) {
            writer.nullValue();
         } else {
            writer.beginObject();

            try {
               Iterator iterator = this.boundFields.values().iterator();

               while(iterator.hasNext()) {
                  BoundField bound = (BoundField)iterator.next();
                  // Alternate keys have serialized false, so each field is written at most once,
                  // under its primary name.
                  if(bound.writeField(value)) {
                     writer.name(bound.name);
                     bound.write(writer, value);
                  }
               }
            } catch (IllegalAccessException e) {
               throw new AssertionError(e);
            }

            writer.endObject();
         }
      }
   }
}
