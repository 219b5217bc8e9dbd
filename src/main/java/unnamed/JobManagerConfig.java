package unnamed;

import android.content.Context;

import com.path.android.jobqueue.config.Configuration;

/**
 * Settings of a JobManager: logger, consumer threads, load factor and keep-alive.
 */
public class JobManagerConfig {
    final Configuration configuration;

    private JobManagerConfig(Configuration configuration) {
        this.configuration = configuration;
    }

    public static class Builder {
        private final Configuration.Builder builder;

        public Builder(Context context) {
            builder = new Configuration.Builder(context);
        }

        public Builder setLogger(JobLogger logger) {
            builder.customLogger(logger);
            return this;
        }

        public Builder setMinConsumers(int count) {
            builder.minConsumerCount(count);
            return this;
        }

        public Builder setMaxConsumers(int count) {
            builder.maxConsumerCount(count);
            return this;
        }

        public Builder setLoadFactor(int loadFactor) {
            builder.loadFactor(loadFactor);
            return this;
        }

        public Builder setKeepAliveSeconds(int seconds) {
            builder.consumerKeepAlive(seconds);
            return this;
        }

        public JobManagerConfig build() {
            return new JobManagerConfig(builder.build());
        }
    }
}
