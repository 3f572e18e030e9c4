/*
 * Provides one lazily created, shared transformer for Parser streams; it holds no state, so the
 * raw instance serves any T. Errors raised upstream, such as those from the response converter,
 * also pass through ErrorMapper.convert, not only those from the success check.
 */
package callback;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.exception.ErrorMapper;

public class ParserTransformer<T extends Parser> implements FlowableTransformer<ParserBean<T>, ParserBean<T>> {
    private static ParserTransformer instance = null;

    public static ParserTransformer getInstance() {
        if (instance == null) {
            synchronized (ParserTransformer.class) {
                if (instance == null) {
                    instance = new ParserTransformer();
                }
            }
        }
        return instance;
    }

    /**
     * Both operators work on raw ParserBean types, hence the raw Flowable cast on the result.
     */
    @Override
    public Publisher<ParserBean<T>> apply(Flowable<ParserBean<T>> upstream) {
        // SuccessCheckFunction turns null or unsuccessful beans into ApiException, and any error
        // reaching the lambda is replaced by ErrorMapper.convert's result.
        return (Flowable) upstream.map(SuccessCheckFunction.INSTANCE).onErrorResumeNext((Function<Throwable, Publisher<ParserBean>>) e -> Flowable.error(ErrorMapper.convert(e)));
    }
}
