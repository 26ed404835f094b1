package com.briveto.yonggongbao;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, leaving uninstrumented the libraries whose old bytecode it can't rewrite (Umeng, the
 * WeChat SDK) and the server replacement, which runs on the real clock.
 */
public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotInstrumentPackage("com.umeng")
                .doNotInstrumentPackage("com.tencent.mm.opensdk")
                .doNotInstrumentPackage("backend")
                .build();
    }
}
