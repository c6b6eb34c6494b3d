package com.garneto.data.dao;

import com.garneto.data.dto.FlexEntity;
import com.garneto.util.ConversionUtils;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.repository.CrudRepository;

/**
 * Resolves by primary key through a CrudRepository, which must be set with setRepository before
 * any lookup; as a bean it is given the repository of its entity type.
 */
public class JpaRepositoryEntityResolverBase<T extends FlexEntity> extends
    SimpleEntityResolverBase {

  private CrudRepository<T, Long> repository;

  protected JpaRepositoryEntityResolverBase(@Nonnull Class<?> resolvedEntityClass,
      String entityType) {
    super(resolvedEntityClass, entityType);
  }

  @Override
  @Nullable
  protected FlexEntity innerResolve(@NotNull String entityUrl, @NotNull String type,
      @NotNull Long targetId) {
    // Only targetId is used here; the URL and type are ignored.
    return ConversionUtils.optCast(repository.findOne(targetId), FlexEntity.class);
  }

  public CrudRepository<T, Long> getRepository() {
    return repository;
  }

  @Autowired
  public void setRepository(CrudRepository<T, Long> repository) {
    this.repository = repository;
  }
}
