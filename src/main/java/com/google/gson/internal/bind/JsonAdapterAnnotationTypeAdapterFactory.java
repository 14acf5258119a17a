/*
 * Resolves a @JsonAdapter annotation into a TypeAdapter. create handles annotations on a class,
 * and ReflectiveTypeAdapterFactory calls getTypeAdapter directly for annotated fields. The
 * annotation's class is instantiated through the shared ConstructorConstructor. The instance is
 * then used as an adapter, asked to create one as a factory, or wrapped in a TreeTypeAdapter when
 * it is a JsonSerializer and/or JsonDeserializer.
 */
package com.google.gson.internal.bind;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

public final class JsonAdapterAnnotationTypeAdapterFactory implements TypeAdapterFactory {
   private final ConstructorConstructor constructorConstructor;

   public JsonAdapterAnnotationTypeAdapterFactory(ConstructorConstructor constructors) {
      this.constructorConstructor = constructors;
   }

   @Override
   public <T> TypeAdapter<T> create(Gson context, TypeToken<T> typeToken) {
      JsonAdapter annotation = typeToken.getRawType().getAnnotation(JsonAdapter.class);
      // Returning null for an unannotated type follows the TypeAdapterFactory contract, so Gson
      // tries its next factory.
      return annotation == null?null:(TypeAdapter<T>)this.getTypeAdapter(this.constructorConstructor, context, typeToken, annotation);
   }

   TypeAdapter<?> getTypeAdapter(ConstructorConstructor constructors, Gson context, TypeToken<?> typeToken, JsonAdapter annotation) {
      Object instance = constructors.get(TypeToken.get(annotation.value())).construct();
      TypeAdapter adapter;
      if(instance instanceof TypeAdapter) {
         adapter = (TypeAdapter)instance;
      } else if(instance instanceof TypeAdapterFactory) {
         // A factory may return null here; that null then skips the nullSafe wrapping and is what
         // getTypeAdapter returns.
         adapter = ((TypeAdapterFactory)instance).create(context, typeToken);
      } else {
         boolean isSerializer = instance instanceof JsonSerializer;
         if(!isSerializer && !(instance instanceof JsonDeserializer)) {
            throw new IllegalArgumentException("@JsonAdapter value must be TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer reference.");
         }

         JsonSerializer serializer = isSerializer ? (JsonSerializer)instance : null;
         JsonDeserializer deserializer = instance instanceof JsonDeserializer ? (JsonDeserializer)instance : null;
         // An instance implementing both interfaces fills both slots; otherwise the side it lacks
         // is null.
         adapter = new TreeTypeAdapter(serializer, deserializer, context, typeToken, null);
      }

      if(adapter != null && annotation.nullSafe()) {
         adapter = adapter.nullSafe();
      }

      return adapter;
   }
}
