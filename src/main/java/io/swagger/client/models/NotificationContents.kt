package io.swagger.client.models
