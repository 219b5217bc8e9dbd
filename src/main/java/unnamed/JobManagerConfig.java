package unnamed;

import android.content.Context;

import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.network.NetworkUtil;

/**
 * Settings of a JobManager: logger, consumer threads, load factor and keep-alive.
 */
public class JobManagerConfig {
    /**
     * Built once by the Builder and read by the JobManager constructor.
     */
    final Configuration configuration;

    private JobManagerConfig(Configuration configuration) {
        this.configuration = configuration;
    }

    public static class Builder {
        private final Configuration.Builder builder;

        public Builder(Context context) {
            // A network check that sends no change events: an idle consumer then looks for new jobs
            // every 500 ms. With the library's default one it waits for a wake-up, and a job added
            // just as the consumer goes idle waits for the whole keep-alive.
            builder = new Configuration.Builder(context).networkUtil(new NetworkUtil() {
                @Override
                public boolean isConnected(Context context) {
                    // Decides whether jobs that need the network may run.
                    return NetworkUtils.isNetworkAvailable(context);
                }
            });
        }

        public Builder setLogger(JobLogger logger) {
            builder.customLogger(logger);
            return this;
        }

        /**
         * The consumer threads kept running even when the queue is idle.
         */
        public Builder setMinConsumers(int count) {
            builder.minConsumerCount(count);
            return this;
        }

        public Builder setMaxConsumers(int count) {
            builder.maxConsumerCount(count);
            return this;
        }

        /**
         * Jobs per consumer before another consumer thread is started, up to the maximum.
         */
        public Builder setLoadFactor(int loadFactor) {
            builder.loadFactor(loadFactor);
            return this;
        }

        public Builder setKeepAliveSeconds(int seconds) {
            // In seconds; how long an idle consumer waits before it stops.
            builder.consumerKeepAlive(seconds);
            return this;
        }

        public JobManagerConfig build() {
            return new JobManagerConfig(builder.build());
        }
    }
}
