package app.net.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.dalrodor.library.seencryption.impl.SEKeyStore;
import com.dalrodor.library.seencryption.util.SEUtils;
import com.dalrodor.library.util.encryptmodel.WrapperResponseModel;
import com.dalrodor.library.util.exception.WrongResponseKeyException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

/**
 * Converter<ResponseBody, T>: Retrofit decode response to entity
 * http数据转换器 -> 解密
 */
public class DecryptResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    /**
     * Reads the outer WrapperResponseModel; the decrypted payload is parsed with the adapter for
     * T.
     */
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    /**
     * Create an instance using {@code gson} for conversion
     * Do not call this outside as the construction parameter.
     * Only EncryptConverterFactory can call and needs {@link Gson}
     *
     * @param gson    the gson instance for derive TypeAdapter
     * @param adapter the TypeAdapter of the corresponding Class: T
     */
    DecryptResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * Decrypts the wrapped response and parses the payload into the entity.
     *
     * @param body response body from retrofit ResponseBody
     * @return entity
     * @throws IOException if the response key is wrong
     */
    @Override
    public T convert(ResponseBody body) throws IOException {
            // string() reads the whole body into memory; a ResponseBody can only be read once.
            String response = body.string();
            // If the body is not a wrapped model, Gson throws here before any decryption is tried.
            WrapperResponseModel responseModel = gson.fromJson(response, WrapperResponseModel.class);
            String payload;
            // A wrong response key is rethrown as IOException so that Retrofit reports it through
            // the call's failure path.
            try {
                payload = SEUtils.parseResponseModel(responseModel, SEKeyStore.getInstance());
            } catch (WrongResponseKeyException e) {
                throw new IOException("response key error");
            }
            // The decrypted payload is parsed with T's adapter, so the createDefault rule of null
            // to "" applies to the entity's String fields.
            return adapter.fromJson(payload);
    }
}
