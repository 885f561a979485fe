/*
 * Dagger qualifier for telling apart bindings of one type; BINARY retention keeps it out of
 * reflection.
 */
package com.zenrolio.formkit.core.domain.di

import javax.inject.Qualifier
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.AnnotationRetention

@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
annotation class BaseUrl
