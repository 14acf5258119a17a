package com.google.gson.b.a;

import com.google.gson.q;
import com.google.gson.t;
import com.google.gson.u;

public final class d implements u {
   private final com.google.gson.b.c_2 a;

   public d(com.google.gson.b.c_2 constructors) {
      this.a = constructors;
   }

   @Override
   public <T> t<T> a(com.google.gson.e context, com.google.gson.c.a_2<T> typeToken) {
      com.google.gson.a.b_2 annotation = typeToken.a().getAnnotation(com.google.gson.a.b_2.class);
      return annotation == null?null:(t<T>)this.a(this.a, context, typeToken, annotation);
   }

   t<?> a(com.google.gson.b.c_2 constructors, com.google.gson.e context, com.google.gson.c.a_2<?> typeToken, com.google.gson.a.b_2 annotation) {
      Object instance = constructors.a(com.google.gson.c.a_2.b(annotation.a())).a();
      t adapter;
      if(instance instanceof t) {
         adapter = (t)instance;
      } else if(instance instanceof u) {
         adapter = ((u)instance).a(context, typeToken);
      } else {
         boolean isSerializer = instance instanceof q;
         if(!isSerializer && !(instance instanceof com.google.gson.i)) {
            throw new IllegalArgumentException("@JsonAdapter value must be TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer reference.");
         }

         q serializer;
         if(isSerializer) {
            serializer = (q)instance;
         } else {
            serializer = null;
         }

         com.google.gson.i deserializer;
         if(instance instanceof com.google.gson.i) {
            deserializer = (com.google.gson.i)instance;
         } else {
            deserializer = null;
         }

         adapter = new l(serializer, deserializer, context, typeToken, null);
      }

      if(adapter != null && annotation.b()) {
         adapter = adapter.a();
      }

      return adapter;
   }
}
