package app.net.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.dalrodor.library.seencryption.impl.SEKeyStore;
import com.dalrodor.library.seencryption.util.SEUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.encryptmodel.WrapperRequestModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

import java.nio.charset.Charset;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Converter<T, RequestBody>: Retrofit request body converter
 * http请求数据转换器 -> 加密
 */
public class EncryptRequestBodyConverter<T> implements Converter<T, RequestBody> {

    /**
     * Every request is sent as JSON in UTF-8, whatever T is.
     */
    private static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The adapter passed in is not kept; the value is serialised with gson.toJson, which picks the
     * adapter from the value's runtime class.
     */
    private final Gson gson;

    /**
     * Do not call this outside as the construction parameter.
     * Only EncryptConverterFactory can call and needs {@link Gson}
     *
     * @param gson    Gson instance used for serialization
     * @param adapter the TypeAdapter of the corresponding Class: T (not used)
     */
    EncryptRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
    }


    /**
     * Steps: serialise the value to JSON, encrypt it into a WrapperRequestModel using the shared
     * SEKeyStore, then serialise that wrapper as the body.
     */
    @Override
    public RequestBody convert(T value) {
        // 操作核心功能
        //加密请求体
        WrapperRequestModel request = SEUtils.encodeECCRequest(gson.toJson(value), SEKeyStore.getInstance());
        //将加密后的请求体转换成json, 并且去掉转义字符
        String payload = gson.toJson(request);
        // The decoded payload is logged first, then the raw JSON as Gson produced it.
        LogUtils.TGI("request body：payload==" + StringEscapeUtils.unescapeJava(payload));
        LogUtils.TGI("EncryptRequestBodyConverter：" + payload);

        return RequestBody.create(mediaType, StringEscapeUtils.unescapeJava(payload));

    }


}
