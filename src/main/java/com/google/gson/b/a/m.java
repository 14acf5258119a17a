package com.google.gson.b.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Field adapter used by {@link i}: reads with the declared type's adapter, and writes a value with
 * the adapter of its runtime type when the declared type is less specific (Object, a type variable
 * or a supertype), unless that runtime adapter is only the reflective one.
 */
final class m<T> extends TypeAdapter<T> {
   private final Gson a;
   private final TypeAdapter<T> b;
   private final Type c;

   m(Gson context, TypeAdapter<T> delegate, Type type) {
      this.a = context;
      this.b = delegate;
      this.c = type;
   }

   @Override
   public T read(JsonReader reader) throws IOException {
      return this.b.read(reader);
   }

   @Override
   @SuppressWarnings("unchecked")
   public void write(JsonWriter writer, T value) throws IOException {
      TypeAdapter<T> chosen = this.b;
      if(value != null && value.getClass() != this.c && (this.c == Object.class || this.c instanceof TypeVariable || this.c instanceof Class)) {
         TypeAdapter<T> runtime = (TypeAdapter<T>)this.a.getAdapter(TypeToken.get(value.getClass()));
         if(!a(runtime) || a(this.b)) {
            chosen = runtime;
         }
      }
      chosen.write(writer, value);
   }

   private static boolean a(TypeAdapter<?> adapter) {
      return adapter instanceof i.a_2 || adapter instanceof ReflectiveTypeAdapterFactory.Adapter;
   }
}
