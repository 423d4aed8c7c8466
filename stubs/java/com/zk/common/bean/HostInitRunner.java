// Stand-in for the host platform's start-up: once the context is up (in the web server: once the camera service stand-in it hosts
// answers), every InitRunnable's init(), then the InitDBDataRunnable classes in order, saving their rows.
package com.zk.common.bean;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PropertiesUtil;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

public class HostInitRunner implements ApplicationListener<ContextRefreshedEvent> {
    @Autowired
    private ApplicationContext context;
    @Autowired
    private SessionFactory sessionFactory;
    @Autowired
    private PlatformTransactionManager transactionManager;

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        if (event.getApplicationContext() != context) {
            return;
        }
        if (ApplicationContextUtil.isWebEnv()) {
            new Thread(this::startWhenServing, "HostInitRunner").start();
        } else {
            start();
        }
    }

    /** Waits, up to a minute, until the server accepts connections at park.wsPort, then starts. */
    private void startWhenServing() {
        URI service = URI.create(PropertiesUtil.getValue("park.wsPort"));
        for (int i = 0; i < 600; i++) {
            try (Socket socket = new Socket(service.getHost(), service.getPort())) {
                break;
            } catch (IOException e) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
        start();
    }

    private void start() {
        for (InitRunnable runnable : context.getBeansOfType(InitRunnable.class).values()) {
            runnable.init();
        }
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AssignableTypeFilter(InitDBDataRunnable.class));
        List<InitDBDataRunnable> seeds = new ArrayList<>();
        for (BeanDefinition definition : scanner.findCandidateComponents("com.zk")) {
            try {
                seeds.add((InitDBDataRunnable) Class.forName(definition.getBeanClassName()).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        seeds.sort(Comparator.comparingInt(InitDBDataRunnable::getInitOrder));
        for (InitDBDataRunnable seed : seeds) {
            List<?> rows = seed.getInitDBData();
            if (rows != null) {
                new TransactionTemplate(transactionManager).executeWithoutResult(status -> {
                    for (Object row : rows) {
                        sessionFactory.getCurrentSession().save(row);
                    }
                });
            }
        }
    }
}
