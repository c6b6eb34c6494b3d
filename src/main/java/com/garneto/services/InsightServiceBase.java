/*
 * Sends chat notifications to a webhook, announcing instance start and shutdown and giving
 * subclasses builders for their own messages. NotificationBuilder, AttachmentBuilder and
 * FieldBuilder each add their own map into the parent's list as they are created, so building a
 * message edits one nested map. execute then serialises that map to JSON and posts it
 * asynchronously. Start is announced from afterPropertiesSet without waiting, while destroy waits
 * for the shutdown notice. Host and version text come from VersionService, and the public URL from
 * the public-hostname metadata entry.
 */
package com.garneto.services;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Maps;
import com.ning.http.client.AsyncCompletionHandler;
import com.ning.http.client.AsyncHttpClient;
import com.ning.http.client.Response;
import com.garneto.json.JsonUtils;
import com.garneto.location.LocationService;
import com.garneto.util.MorePreconditions;
import com.garneto.util.StringUtils;
import com.zipwhip.concurrent.DefaultObservableFuture;
import com.zipwhip.concurrent.ObservableFuture;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

public abstract class InsightServiceBase  implements InitializingBean, DisposableBean, InsightService {

    private static final Logger LOGGER = LoggerFactory.getLogger(InsightServiceBase.class);
	
    @Autowired
    @VisibleForTesting
    protected AsyncHttpClient asyncHttpClient;

    @Autowired
    protected VersionService versionService;

    @Autowired
    protected InstanceMetaDataService instanceMetaDataService;

    @Autowired
    protected LocationService locationService;

    /**
     * The webhook that notifications are posted to.
     */
    @Value("${insight_webhook_url:https://hooks.slack.com/services/WEBHOOK_TEAM_ID/WEBHOOK_BOT_ID/WEBHOOK_TOKEN}")
    protected String webhookUrl;

    /**
     * When not blank, used for every logical name whose entry in channels is missing or blank.
     */
    private String defaultChannel = null;
    /**
     * Maps logical names such as servers or events to channel names; setChannels replaces this map
     * wholesale.
     */
    protected Map<String, String> channels = new HashMap<>();

    @Override
    public void afterPropertiesSet() throws Exception {
        // The returned future is ignored, so startup neither waits for the post nor fails when it
        // fails; failures are only logged by execute.
        notifyInstanceStarted();
    }

    @Override
    public ObservableFuture<Void> notifyInstanceStarted() {

        NotificationBuilder notification = notification()
                .channel(channelName("servers"))
                .icon(":baby:");

        // A missing public-hostname entry, as with an empty metadata map, is concatenated as the
        // text null.
        String url = "http://" + instanceMetaDataService.getMetaData().get("public-hostname");

        // The sender is the local host name, and the text shows the host URL and its /version path
        // on separate lines.
        notification.username(versionService.getHostName())
                .text(String.format("I am *alive!*\n%s\n%s", url, url + "/version"));

        // Creating the attachment already adds it to this notification, so it never needs to be
        // attached again.
        AttachmentBuilder attachment = notification.attachment();

        addOperationsField(attachment);

        return execute(notification);
    }

    @Override
    public ObservableFuture<Void> notifyInstanceDestroyed() {

        NotificationBuilder notification = notification()
                .channel(channelName("servers"))
                .icon(":skull_and_crossbones:");

        String url = "http://" + instanceMetaDataService.getMetaData().get("public-hostname");

        notification.username(versionService.getHostName())
                .text(String.format("I am *dying!*\n%s\n%s", url, url + "/version"));

        AttachmentBuilder attachment = notification.attachment();

        addOperationsField(attachment);

        return execute(notification);
    }

    @Override
    public void destroy() throws Exception {
        // Unlike at startup, the post is awaited, so it is sent before the HTTP client is closed.
        try {
            notifyInstanceDestroyed().get();
        } catch (ExecutionException e) {
            // A failed post is only logged, by execute, and does not stop the shutdown.
        }
    }

    /**
     * Turns the attachment gray and adds one short field titled Operations, whose value holds one
     * key-value line each for version, host, environment and time.
     */
    protected InsightServiceBase.AttachmentBuilder addOperationsField(InsightServiceBase.AttachmentBuilder attachment) {
        attachment.color("gray");
        InsightServiceBase.FieldBuilder field = attachment.field();
        // A new formatter is made for each call and uses the default time zone; the single S
        // prints milliseconds unpadded, so 7 ms shows as 7.
        String timeStamp = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.S", Locale.US).format(new Date());

        // Each addKeyValuePair starts with a newline, so the field value begins with a line break
        // before Version; the trailing small() repeats the flag field() already set.
        field.title("Operations")
                .addKeyValuePair("Version", versionService.getVersionNumber() + "." + versionService.getVersionTimestamp())
                .addKeyValuePair("Host", versionService.getHostName() + " (" + versionService.getHostAddress() + ")")
                .addKeyValuePair("Env", versionService.getProjectName() + " (" + versionService.getEnvironment() + ")")
                .addKeyValuePair("Timestamp", timeStamp)
                .small();
        return attachment;
    }

    @NotNull
    protected String optLocation(String address) {

        // Without a LocationService these helpers return an empty string instead of failing, which
        // keeps the NotNull contract.
        if (null == locationService) {
            return "";
        }

        return locationService.optDisplayLocation(address);
    }

    @NotNull
    protected String optLocation(InetAddress address) {

        if (null == locationService) {
            return "";
        }

        return locationService.optDisplayLocation(address);
    }


    protected ObservableFuture<Void> execute(@NotNull NotificationBuilder notification) {
        return execute(notification.toJson());
    }

    protected ObservableFuture<Void> execute(@NotNull String json) {

        MorePreconditions.checkNotBlank(json);

        // Completed later from the completion handler, so callers get the future back before the
        // post has finished.
        final DefaultObservableFuture<Void> future = new DefaultObservableFuture<Void>(this);
        AsyncHttpClient.BoundRequestBuilder builder = asyncHttpClient.preparePost(webhookUrl);

        builder.setBody(json);

        builder.execute(new AsyncCompletionHandler<Response>() {
            @Override
            public Response onCompleted(Response response) throws Exception {
                future.setSuccess(null);
                return response;
            }

            @Override
            public void onThrowable(Throwable t) {

                // Logged here so a failure still leaves a trace when the caller ignores the
                // future.
                LOGGER.error("Failed to webhook", t);

                future.setFailure(t);
            }
        });

        return future;
    }

    /**
     * Same defaults as notification(), but with the channel resolved from the given logical name
     * instead of events.
     */
    protected NotificationBuilder notification(String channelName) {
        return notification().channel(channelName(channelName));
    }

    protected NotificationBuilder notification() {
        // Defaults are sender webhookbot, a nerd-face icon and the events channel; each setter
        // writes one map key, so calling it again overrides the default.
        return new NotificationBuilder()
                .username("webhookbot")
                .icon(":nerd_face:")
                .channel(channelName());
    }

    protected String channelName() {
        return channelName("events");
    }

    /**
     * A non-blank mapping wins, then a non-blank defaultChannel, else the name itself. For example
     * with channels {servers=ops} and no default, servers gives ops and events gives events.
     */
    protected String channelName(String name) {

        String channel = channels.get(name);

        if (StringUtils.isBlank(channel)) {
            if (StringUtils.isNotBlank(defaultChannel)) {
                return defaultChannel;
            } else {
                return name;
            }
        }

        return channel;
    }

    protected String href(String href, String label) {
        // Builds the webhook's link markup, for example href("x", "docs") gives <x|docs>.
        return String.format("<%s|%s>", href, label);
    }

    public Map<String, String> getChannels() {
        return channels;
    }

    /**
     * The given map is used directly rather than copied, so later changes to it affect channel
     * lookup.
     */
    public void setChannels(Map<String, String> channels) {
        this.channels = channels;
    }

    public AsyncHttpClient getAsyncHttpClient() {
        return asyncHttpClient;
    }

    public void setAsyncHttpClient(AsyncHttpClient asyncHttpClient) {
        this.asyncHttpClient = asyncHttpClient;
    }

    public VersionService getVersionService() {
        return versionService;
    }

    public void setVersionService(VersionService versionService) {
        this.versionService = versionService;
    }

    public InstanceMetaDataService getInstanceMetaDataService() {
        return instanceMetaDataService;
    }

    public void setInstanceMetaDataService(InstanceMetaDataService instanceMetaDataService) {
        this.instanceMetaDataService = instanceMetaDataService;
    }

    public LocationService getLocationService() {
        return locationService;
    }

    public void setLocationService(LocationService locationService) {
        this.locationService = locationService;
    }

    public String getDefaultChannel() {
        return defaultChannel;
    }

    public void setDefaultChannel(String defaultChannel) {
        this.defaultChannel = defaultChannel;
    }

    /**
     * Just a stubby data container with fancy naming of method names
     */
    protected static class NotificationBuilder {

        /**
         * Holds the top-level JSON keys; toMap returns this same map, so edits through it show in
         * later toJson calls.
         */
        private Map<String, Object> __json = Maps.newHashMapWithExpectedSize(10);

        public NotificationBuilder() {
        }

        public NotificationBuilder channel(String value) {
            __json.put("channel", StringUtils.ensurePrefix(value, "#"));
            return this;
        }

        public NotificationBuilder text(String text) {
            __json.put("text", text);
            return this;
        }

        public NotificationBuilder icon(String icon) {
            __json.put("icon_emoji", icon);
            return this;
        }

        public Map<String, Object> toMap() {
            return __json;
        }

        public String toJson() {
            return JsonUtils.toJson(toMap());
        }

        public NotificationBuilder username(String username) {
            __json.put("username", username);
            return this;
        }

        /**
         * Creates and stores the list on first use, so later calls and every AttachmentBuilder
         * share one attachments list.
         */
        public List<Map<String,Object>> attachments() {

            @SuppressWarnings("unchecked")
            List<Map<String,Object>> list = (List<Map<String,Object>>) __json.get("attachments");

            if (null == list) {
                // plan for up to 4 attachments.
                list = new ArrayList<>(4);
                __json.put("attachments", list);
            }

            return list;
        }

        public AttachmentBuilder attachment() {
            return new AttachmentBuilder(this);
        }

        /**
         * Adds a finished attachment in one call: fallback repeats the text, and unlike
         * AttachmentBuilder no color is set.
         */
        public NotificationBuilder attachment(String title, String text, String link) {

            Map<String, Object> attachment = Maps.newHashMapWithExpectedSize(3);

            attachment.put("fallback", text);
            attachment.put("text", text);
            attachment.put("title", title);
            attachment.put("title_link", link);
            attachment.put("mrkdwn_in", Arrays.asList("pretext", "text", "fields"));

            attachments().add(attachment);

            return this;
        }
    }

    protected static class AttachmentBuilder {

        /**
         * The notification whose attachments list received this attachment's map in the
         * constructor.
         */
        private final NotificationBuilder parent;

        private final Map<String,Object> __json = Maps.newHashMapWithExpectedSize(10);

        /**
         * The map joins the parent's list before it is filled, so keys put later still appear in
         * the parent's JSON; color starts as good until color() replaces it.
         */
        private AttachmentBuilder(NotificationBuilder parent) {
            this.parent = parent;

            this.parent.attachments().add(__json);

            __json.put("mrkdwn_in", Arrays.asList("pretext", "text", "fields"));
            __json.put("color", "good");
        }

        public NotificationBuilder backToNotification() {
            return parent;
        }

        public AttachmentBuilder put(String param, Object value) {

            __json.put(param, value);

            return this;
        }

        public AttachmentBuilder title(String value) {

            return put("title", value);
        }

        public AttachmentBuilder text(String value) {

            return put("text", value);
        }

        /**
         * Each call adds a new, separate field that is already flagged short.
         */
        public FieldBuilder field() {

            FieldBuilder builder = new FieldBuilder(this);

            return builder.small();
        }

        /**
         * Creates and stores the fields list on first use, as attachments() does for attachments.
         */
        private List<Map<String,Object>> fields() {

            @SuppressWarnings("unchecked")
            List<Map<String,Object>> fields = (List<Map<String, Object>>) __json.get("fields");

            if (null == fields) {
                fields = new ArrayList<>();
                __json.put("fields", fields);
            }

            return fields;
        }

        public AttachmentBuilder color(String severity) {

            __json.put("color", severity);

            return this;
        }
    }

    protected static class FieldBuilder {

        private final AttachmentBuilder parent;

        private final Map<String,Object> __json = Maps.newHashMapWithExpectedSize(10);

        /**
         * Like AttachmentBuilder, the field map joins its parent's list as soon as it is
         * constructed.
         */
        private FieldBuilder(AttachmentBuilder parent) {
            this.parent = parent;

            this.parent.fields().add(__json);
        }

        public AttachmentBuilder backToAttachment() {
            return parent;
        }

        public FieldBuilder put(String param, Object value) {

            __json.put(param, value);

            return this;
        }

        @NotNull
        public StringBuilder stringBuilder(String param) {

            Object o = __json.get(param);

            if (null == o) {
                o = new StringBuilder();
                __json.put(param, o);
                return (StringBuilder) o;
            }

            if (o instanceof String) {
                return new StringBuilder((String) o);
            }

            if (o instanceof StringBuilder) {
                return (StringBuilder) o;
            }

            throw new IllegalStateException("Unknown type");

        }

        public FieldBuilder title(String value) {

            return put("title", value);
        }

        public FieldBuilder text(String value) {

            return put("value", value);
        }

        public FieldBuilder text(StringBuilder value) {

            return put("value", value);
        }

        public FieldBuilder small() {

            return put("short", true);
        }

        /**
         * Appends on a new line, so after text("a"), add("b") gives "a\nb"; on an empty value the
         * result starts with a newline.
         */
        public FieldBuilder add(String value) {

            StringBuilder sb = stringBuilder("value");

            sb.append("\n")
                    .append(value);

            return text(sb);
        }

        public FieldBuilder add(StringBuilder sb) {

            StringBuilder sb1 = stringBuilder("value");

            sb1.append("\n")
                    .append(sb);

            return text(sb1);
        }

        /**
         * Appends a line of the form _key:_ value, so (Host, web1) on an empty value gives
         * "\n_Host:_ web1".
         */
        public FieldBuilder addKeyValuePair(String key, String value) {

            StringBuilder sb = stringBuilder("value");

            sb.append("\n")
                    .append("_" + key + ":_ ")
                    .append(value);

            return text(sb);
        }
    }
}
