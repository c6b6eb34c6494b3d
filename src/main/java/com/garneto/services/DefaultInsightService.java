package com.garneto.services;

import org.springframework.stereotype.Service;

/**
 * The application's insight service: it posts when the application starts and when it stops.
 */
@Service
public class DefaultInsightService extends InsightServiceBase {
}
