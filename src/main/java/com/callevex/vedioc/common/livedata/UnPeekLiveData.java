/*
 * Makes setValue and postValue of ProtectedUnPeekLiveData public by delegating to the superclass,
 * and supplies a Builder that copies an allow-null flag onto each new instance it creates.
 */
package com.callevex.vedioc.common.livedata;

/**
 * 可修改值的 {@link ProtectedUnPeekLiveData}.
 */

public class UnPeekLiveData<T> extends ProtectedUnPeekLiveData<T> {
    @Override
    public void setValue(T value) {
        super.setValue(value);

    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }


    public static class Builder<T> {
        public boolean isAllowNullValue;

        public Builder<T> setAllowNullValue(boolean allowNullValue) {
            isAllowNullValue = allowNullValue;
            return this;
        }

        public UnPeekLiveData<T> create() {
            UnPeekLiveData<T> data = new UnPeekLiveData<>();
            // The flag is written onto the field inherited from the parent, so call
            // setAllowNullValue before create; later builder changes do not reach instances
            // already created.
            data.isAllowNullValue = isAllowNullValue;
            return data;
        }
    }
}
