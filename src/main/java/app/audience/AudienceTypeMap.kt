package app.audience
