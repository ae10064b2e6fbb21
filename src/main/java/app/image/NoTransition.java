package app.image;

import com.bumptech.glide.load.DataSource;

public class NoTransition<R> implements ImageTransition<R> {

    /**
     * One stateless instance serves every R, so the unchecked casts below only reuse it.
     */
    public static final NoTransition<?> NO_TRANSITION = new NoTransition<>();
    public static final TransitionFactory<?> NO_TRANSITION_FACTORY = new NoTransitionFactory<>();

    public static <R> TransitionFactory<R> noTransitionFactory() {
        return (TransitionFactory<R>) NO_TRANSITION_FACTORY;
    }

    @Override
    public boolean transition(Object current, ViewAdapter adapter) {
        // Never animates and always reports false.
        return false;
    }

    public static class NoTransitionFactory<R> implements TransitionFactory<R> {
        @Override
        public ImageTransition<R> build(DataSource dataSource, boolean isFirstResource) {
            return (ImageTransition<R>) NO_TRANSITION;
        }
    }
}
