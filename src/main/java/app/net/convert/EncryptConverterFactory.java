package app.net.convert;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dalrodor.library.util.LogUtils;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Converter.Factory: gson decode/encode factory
 * 转Model工厂
 */
public class EncryptConverterFactory extends Converter.Factory {

    /**
     * Registered only through createDefault; claims nothing but String, so every other type goes
     * to Gson's usual adapters.
     */
    public static class StringAdapterFactory<T> implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // getRawType gives the erased class, so generic String types still reach the check
            // below.
            Class<T> rawType = (Class<T>) type.getRawType();
            if (rawType != String.class) {
                // Returning null tells Gson this factory declines the type and it should ask the
                // next factory.
                return null;
            }
            return (TypeAdapter<T>) new NullToEmptyStringAdapter();
        }
    }

    /**
     * The mapping is one-way: reading turns JSON null into "", while writing still emits JSON null
     * for a null String.
     */
    public static class NullToEmptyStringAdapter extends TypeAdapter<String> {
        @Override
        public String read(JsonReader reader) throws IOException {
            // peek does not consume the token, so the null must still be consumed with nextNull or
            // the reader stays on it.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            // nextString also accepts JSON numbers and returns their text, so a numeric field read
            // into a String does not fail.
            return reader.nextString();
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            // A null field is written as a JSON null here, not as an empty string.
            if (null == value) {
                writer.nullValue();
            } else {
                writer.value(value);
            }
        }
    }


    /**
     * Create an instance whose Gson reads JSON null strings as empty strings.
     *
     * @return a {@link EncryptConverterFactory} instance. {@code null} is never returned.
     */
    public static EncryptConverterFactory createDefault() {
        // This Gson escapes HTML characters as normal, unlike the disableHtmlEscaping instances
        // built in DeviceApi.
        return create(new GsonBuilder()
                .registerTypeAdapterFactory(new StringAdapterFactory())
                .create());
    }

    /**
     * Lets callers pass their own Gson, for example one with HTML escaping turned off; a null Gson
     * is rejected by the constructor.
     */
    public static EncryptConverterFactory create(Gson gson) {
        return new EncryptConverterFactory(gson);
    }

    private final Gson gson;

    /**
     * Create an instance using {@code gson} for conversion
     * 存储 Gson对象
     *
     * @param gson the gson instance for derive TypeAdapter
     */
    private EncryptConverterFactory(Gson gson) {
        // Fails at construction so that a missing Gson never surfaces later inside a network call.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    /**
     * 配置自定义的解码器 DecryptResponseBodyConverter, 用于http response body to entity
     *
     * @param type        type for decode
     * @param annotations Annotation
     * @param retrofit    Retrofit
     * @return converter subclass of {@link Converter}
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type, Annotation[] annotations, Retrofit retrofit) {
        //获取TypeAdapter
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        //返回自定义Converter
        return new DecryptResponseBodyConverter<>(gson, adapter);
    }


    /**
     * 配置自定义的编码器 EncryptRequestBodyConverter, 用于entity to http request body
     *
     * @param type               type for encode
     * @param parameterAnnotations Annotation
     * @param methodAnnotations  Retrofit Annotation
     * @param retrofit           Retrofit
     * @return converter subclass of {@link Converter}
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
            Retrofit retrofit) {

        // Logs only the declared body type, not the value.
        LogUtils.TGI("requestBodyConverter:" + type.toString());
        //获取TypeToken
        TypeToken<?> typeToken = TypeToken.get(type);
        //获取TypeAdapter
        TypeAdapter<?> adapter = gson.getAdapter(typeToken);
        //返回自定义Converter
        return new EncryptRequestBodyConverter<>(gson, adapter);
    }
}
