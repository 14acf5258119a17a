package com.google.gson.b.a;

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

public final class i implements TypeAdapterFactory {
   private final ConstructorConstructor a;
   private final FieldNamingStrategy b;
   private final Excluder c;
   private final d d;

   public i(ConstructorConstructor constructors, FieldNamingStrategy namingStrategy, Excluder excluder, d annotationFactory) {
      this.a = constructors;
      this.b = namingStrategy;
      this.c = excluder;
      this.d = annotationFactory;
   }

   public boolean a(Field field, boolean serialize) {
      return a(field, serialize, this.c);
   }

   static boolean a(Field field, boolean serialize, Excluder excluder) {
      return !excluder.excludeClass(field.getType(), serialize) && !excluder.excludeField(field, serialize);
   }

   private List<String> a(Field field) {
      SerializedName annotation = field.getAnnotation(SerializedName.class);
      if(annotation == null) {
         return Collections.singletonList(this.b.translateName(field));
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
      if(!Object.class.isAssignableFrom(rawType)) {
         return null;
      } else {
         ObjectConstructor constructor = this.a.get(typeToken);
         return new i.a_2(constructor, this.a(context, typeToken, rawType));
      }
   }

   private i.b_2 a(final Gson context, final Field field, final String name, final TypeToken<?> fieldType, boolean serialize, final boolean deserialize) {
      final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());
      JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
      Object adapter = null;
      if(annotation != null) {
         adapter = this.d.a(this.a, context, fieldType, annotation);
      }

      final boolean hasAnnotationAdapter;
      if(adapter != null) {
         hasAnnotationAdapter = true;
      } else {
         hasAnnotationAdapter = false;
      }

      if(adapter == null) {
         adapter = context.getAdapter(fieldType);
      }

      final TypeAdapter typeAdapter = (TypeAdapter)adapter;
      return new i.b_2(name, serialize, deserialize) {
         @Override
         void a(JsonWriter writer, Object target) throws IOException, IllegalAccessException {
            Object value = field.get(target);
            TypeAdapter writeAdapter;
            if(hasAnnotationAdapter) {
               writeAdapter = typeAdapter;
            } else {
               writeAdapter = new m(context, typeAdapter, fieldType.getType());
            }

            writeAdapter.write(writer, value);
         }

         @Override
         void a(JsonReader reader, Object target) throws IOException, IllegalAccessException {
            Object value = typeAdapter.read(reader);
            // a missing value never overwrites a primitive field
            if(value != null || !isPrimitive) {
               field.set(target, value);
            }

         }

         @Override
         public boolean a(Object target) throws IllegalAccessException {
            if(!this.i) {
               return false;
            } else {
               Object value = field.get(target);
               // a field that points back to its own object is not written
               boolean writeField;
               if(value != target) {
                  writeField = true;
               } else {
                  writeField = false;
               }

               return writeField;
            }
         }
      };
   }

   private Map<String, i.b_2> a(Gson context, TypeToken<?> typeToken, Class<?> rawType) {
      LinkedHashMap result = new LinkedHashMap();
      if(rawType.isInterface()) {
         return result;
      } else {
         Type declaredType = typeToken.getType();

         // walks up the class hierarchy until Object
         for(TypeToken current = typeToken; rawType != Object.class; rawType = current.getRawType()) {
            Field[] fields = rawType.getDeclaredFields();
            int count = fields.length;

            for(int index = 0; index < count; ++index) {
               Field field = fields[index];
               boolean serialize = this.a(field, true);
               boolean deserialize = this.a(field, false);
               if(serialize || deserialize) {
                  field.setAccessible(true);
                  Type fieldType = $Gson$Types.resolve(current.getType(), rawType, field.getGenericType());
                  List names = this.a(field);
                  i.b_2 previous = null;

                  for(int nameIndex = 0; nameIndex < names.size(); ++nameIndex) {
                     String name = (String)names.get(nameIndex);
                     // only the first name is used for writing
                     if(nameIndex != 0) {
                        serialize = false;
                     }

                     i.b_2 bound = this.a(context, field, name, TypeToken.get(fieldType), serialize, deserialize);
                     i.b_2 replaced = (i.b_2)result.put(name, bound);
                     if(previous == null) {
                        previous = replaced;
                     }
                  }

                  if(previous != null) {
                     throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.h);
                  }
               }
            }

            current = TypeToken.get($Gson$Types.resolve(current.getType(), rawType, rawType.getGenericSuperclass()));
         }

         return result;
      }
   }

   abstract static class b_2 {
      final String h;
      final boolean i;
      final boolean j;

      protected b_2(String name, boolean serialized, boolean deserialized) {
         this.h = name;
         this.i = serialized;
         this.j = deserialized;
      }

      abstract void a(JsonWriter writer, Object target) throws IOException, IllegalAccessException;

      abstract void a(JsonReader reader, Object target) throws IOException, IllegalAccessException;

      abstract boolean a(Object target) throws IOException, IllegalAccessException;
   }

   public static final class a_2<T> extends TypeAdapter<T> {
      private final ObjectConstructor<T> a;
      private final Map<String, i.b_2> b;

      a_2(ObjectConstructor<T> constructor, Map<String, i.b_2> boundFields) {
         this.a = constructor;
         this.b = boundFields;
      }

      @Override
      public T read(JsonReader reader) throws IOException {
         if(reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
         } else {
            T instance = this.a.construct();

            try {
               reader.beginObject();

               while(reader.hasNext()) {
                  String name = reader.nextName();
                  i.b_2 bound = this.b.get(name);
                  if(bound != null && bound.j) {
                     bound.a(reader, instance);
                  } else {
                     reader.skipValue();
                  }
               }
            } catch (IllegalStateException e) {
               throw new JsonSyntaxException(e);
            } catch (IllegalAccessException e) {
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
               Iterator iterator = this.b.values().iterator();

               while(iterator.hasNext()) {
                  i.b_2 bound = (i.b_2)iterator.next();
                  if(bound.a(value)) {
                     writer.name(bound.h);
                     bound.a(writer, value);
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
