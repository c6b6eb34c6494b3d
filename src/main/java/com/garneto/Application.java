package com.garneto;

import com.garneto.cache.ThymeleafCacheFactory;
import com.garneto.events.EmailSubscriptionProcessor;
import com.garneto.http.GsonHttpMessageConverter;
import com.garneto.http.JsonpCallbackFilter;
import com.garneto.location.LocationService;
import com.garneto.location.MockLocationService;
import com.garneto.mail.DefaultMailService;
import com.garneto.mail.DefaultTemplatedMailService;
import com.garneto.mail.EmailTemplate;
import com.garneto.mail.TemplatedMailService;
import com.garneto.template.ClassPathTemplateService;
import com.garneto.template.DefaultEmailTemplateService;
import com.garneto.template.EmailTemplateService;
import com.garneto.template.TemplateService;
import com.ning.http.client.AsyncHttpClient;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.core.io.ResourceLoader;
import org.springframework.mail.javamail.JavaMailSender;
import org.thymeleaf.TemplateEngine;
import org.thymeleaf.templateresolver.ClassLoaderTemplateResolver;

/**
 * Starts the web service and provides the beans that the services depend on.
 */
@SpringBootApplication
@EnableCaching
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

    /**
     * Templates are read from the class path, under templates/.
     */
    @Bean
    public TemplateService templateService(ResourceLoader resourceLoader) {
        ClassPathTemplateService templateService = new ClassPathTemplateService();
        templateService.setResourceLoader(resourceLoader);
        return templateService;
    }

    @Bean
    public EmailTemplateService emailTemplateService(TemplateService templateService) {
        DefaultEmailTemplateService emailTemplateService = new DefaultEmailTemplateService();
        emailTemplateService.setTemplateService(templateService);
        return emailTemplateService;
    }

    /**
     * The e-mail that event subscribers get (templates/subscription.subject and .txt), handed to
     * the e-mail subscription processor.
     */
    @Bean
    public EmailTemplate subscriptionEmailTemplate(EmailTemplateService emailTemplateService,
                                                   EmailSubscriptionProcessor emailSubscriptionProcessor) throws IOException {
        EmailTemplate template = emailTemplateService.getTemplateByName("subscription");
        emailSubscriptionProcessor.setTemplate(template);
        return template;
    }

    /**
     * Thymeleaf templates are read from the class path (templates/NAME.html); the engine keeps its
     * parsed templates, fragments, messages and expressions in the application's Spring caches.
     */
    @Bean
    public TemplateEngine templateEngine(CacheManager cacheManager) {
        ClassLoaderTemplateResolver templateResolver = new ClassLoaderTemplateResolver();
        templateResolver.setPrefix("templates/");
        templateResolver.setSuffix(".html");

        TemplateEngine templateEngine = new TemplateEngine();
        templateEngine.setTemplateResolver(templateResolver);
        templateEngine.setCacheManager(ThymeleafCacheFactory.create(cacheManager));
        return templateEngine;
    }
}
