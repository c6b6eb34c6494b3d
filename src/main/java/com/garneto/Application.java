package com.garneto;

import com.garneto.http.GsonHttpMessageConverter;
import com.garneto.http.JsonpCallbackFilter;
import com.garneto.location.LocationService;
import com.garneto.location.MockLocationService;
import com.garneto.mail.DefaultMailService;
import com.garneto.mail.DefaultTemplatedMailService;
import com.garneto.mail.TemplatedMailService;
import com.ning.http.client.AsyncHttpClient;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.mail.javamail.JavaMailSender;

/**
 * Starts the web service and provides the beans that the services depend on.
 */
@SpringBootApplication
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }

    @Bean(destroyMethod = "close")
    public AsyncHttpClient asyncHttpClient() {
        return new AsyncHttpClient();
    }

    /**
     * Mail goes out through Boot's JavaMailSender (spring.mail.*), from mail_default_from unless a
     * sender is given.
     */
    @Bean
    public TemplatedMailService templatedMailService(JavaMailSender javaMailSender,
                                                     @Value("${mail_default_from}") String defaultFromAddress) {
        DefaultMailService mailService = new DefaultMailService();
        mailService.setJavaMailSender(javaMailSender);
        mailService.setDefaultFromAddress(defaultFromAddress);

        DefaultTemplatedMailService templatedMailService = new DefaultTemplatedMailService();
        templatedMailService.setMailService(mailService);
        return templatedMailService;
    }

    /**
     * Wraps any response in a JSONP callback when the request names one.
     */
    @Bean
    public JsonpCallbackFilter jsonpCallbackFilter() {
        return new JsonpCallbackFilter();
    }

    /**
     * JSON bodies are written with the project's Gson.
     */
    @Bean
    public GsonHttpMessageConverter gsonHttpMessageConverter() {
        return new GsonHttpMessageConverter();
    }

    /**
     * No geo-IP service is wired up: every address is placed at the mock location.
     */
    @Bean
    public LocationService locationService() {
        return new MockLocationService();
    }
}
