package app.retrofit.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import sources.retrofit2.bean.customparser.ParserBean;

/**
 * Request bodies are built for every type, but response converters are offered only for ParserBean
 * types.
 */
public class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    /**
     * Create an instance using a {@link Gson} instance that serializes nulls. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static GsonConverterFactory createDefault() {
        return create2(new GsonBuilder().serializeNulls().create());
    }

    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static GsonConverterFactory create2(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    private GsonConverterFactory(Gson gson) {
        // Rejects null at creation so a bad setup fails immediately rather than on the first
        // request.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // No type check here, so every type Retrofit asks this factory about gets a JSON request
        // converter.
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null for non-ParserBean types lets Retrofit try the next registered converter
        // factory.
        if (ParserBean.class.isAssignableFrom(TypeToken.get(type).getRawType())) {
            return new GsonResponseBodyConverter(gson, type);
        }
        return null;
    }
}
