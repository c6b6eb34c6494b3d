/*
 * Keeps a string-keyed cache in a MapDB file-backed tree map. Spring calls afterPropertiesSet
 * once, after construction, to open the file and the map. After that, set writes and commits each
 * entry and get reads from the map. Both fields stay null until that initialisation runs, so set
 * and get depend on it having happened first.
 */
package com.garneto.cache;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentNavigableMap;

import org.mapdb.DB;
import org.mapdb.DBMaker;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

public class DbMakerCacheProvider implements CacheProvider, InitializingBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(DbMakerCacheProvider.class);

    private DB db;

    private ConcurrentNavigableMap<Object, Object> accessCache;

    @Override
    public void afterPropertiesSet() throws IOException {
        File dbFile = getFile();

        try {
            db = DBMaker.newFileDB(dbFile).make();

            accessCache = db.getTreeMap("map");

            db.commit();

            // Compact the file
            db.compact();
        } catch (Throwable e) {
            // The cache file is unusable: remove it and stop the application with a failure status.
            LOGGER.error("Failed to open the cache file " + dbFile, e);
            dbFile.delete();
            System.exit(1);
        }
    }

    private File getFile() throws IOException {
        Resource resource = new ClassPathResource("knowledge_cache.txt");
        try {
            File file = resource.getFile();

            if (!file.exists()) {
                file.createNewFile();
            }

            return file;
        } catch (IOException e) {
            // The resource cannot be resolved as a file; fall back to a temporary one.
        }

        // Reached when the classpath resource cannot be resolved to a file, for example when it
        // sits inside a jar. A new temporary file is created on each such call, so cached data
        // then starts out empty.
        return File.createTempFile("knowledge_cache", ".txt");
    }

    @Override
    public void set(String key, Object value) {
        accessCache.put(key, value);
        // Commits after every put, so each stored value is written to the file before set returns.
        db.commit();
    }

    @Override
    public Object get(String key) {
        return accessCache.get(key);
    }

}
