/*
 * Holds two X.509 certificates as PEM text in string constants; the class has no methods, so
 * parsing and use happen wherever the constants are read.
 */
package com.syvodex.client.network;

public class SSLCertificates {

    /**
     * PEM layout: a BEGIN marker line, base64 lines each ended by \n, then an END marker with no
     * newline after it. Changing any base64 character changes or breaks the decoded certificate,
     * so the text must be replaced whole.
     */
    public static final String STAGING = "-----BEGIN CERTIFICATE-----\n" +
            "MIIE/jCCA+agAwIBAgIRAOFpH/su4LFqKBcJ8TOkMBQwDQYJKoZIhvcNAQEFBQAw\n" +
            "QTELMAkGA1UEBhMCRlIxEjAQBgNVBAoTCUdBTkRJIFNBUzEeMBwGA1UEAxMVR2Fu\n" +
            "ZGkgU3RhbmRhcmQgU1NMIENBMB4XDTE0MDYwMjAwMDAwMFoXDTE1MDYwMjIzNTk1\n" +
            "OVowYjEhMB8GA1UECxMYRG9tYWluIENvbnRyb2wgVmFsaWRhdGVkMRswGQYDVQQL\n" +
            "ExJHYW5kaSBTdGFuZGFyZCBTU0wxIDAeBgNVBAMTF3N0YWdpbmcuaGVsbG9zZXR0\n" +
            "bGUuY29tMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzsxobPe3dFOa\n" +
            "qaBJzONrVUTYTbhFNrZRiCpipFMWiXFC7XoC7CjAstY/dLMuO65EYeFAQFFZzzHR\n" +
            "ctiL8EXHkRsCIGtbhrAYNueMt7dGbjfSIuhQDoCMKwXQb19fgX7xUj81F8rvv7Fr\n" +
            "I+EG6WJfFTmWnFj+YBiGXg+32ogiwCcbVAcdOfQxJisiYy5mk4jUaIf79HCasBL6\n" +
            "HWbd12DisbZZzMCwhLsXcRvHPA27jVb934rzHYWEsejM6WYGX8uyiKMv9+dmgSuv\n" +
            "ykIZialb8HAVNBSprWEaBb6E7bW3a6zhnEv3vvcgNMRMXfNgY7gs+lj5f92HC8+H\n" +
            "J5gSDorjswIDAQABo4IBzjCCAcowHwYDVR0jBBgwFoAUtqj/oqgv0KbNS7Fo8+dQ\n" +
            "EDGneSEwHQYDVR0OBBYEFGWU/ijWM/Aw3uxTOt5N9mp8ZWsbMA4GA1UdDwEB/wQE\n" +
            "AwIFoDAMBgNVHRMBAf8EAjAAMB0GA1UdJQQWMBQGCCsGAQUFBwMBBggrBgEFBQcD\n" +
            "AjBgBgNVHSAEWTBXMEsGCysGAQQBsjEBAgIaMDwwOgYIKwYBBQUHAgEWLmh0dHA6\n" +
            "Ly93d3cuZ2FuZGkubmV0L2NvbnRyYWN0cy9mci9zc2wvY3BzL3BkZi8wCAYGZ4EM\n" +
            "AQIBMDwGA1UdHwQ1MDMwMaAvoC2GK2h0dHA6Ly9jcmwuZ2FuZGkubmV0L0dhbmRp\n" +
            "U3RhbmRhcmRTU0xDQS5jcmwwagYIKwYBBQUHAQEEXjBcMDcGCCsGAQUFBzAChito\n" +
            "dHRwOi8vY3J0LmdhbmRpLm5ldC9HYW5kaVN0YW5kYXJkU1NMQ0EuY3J0MCEGCCsG\n" +
            "AQUFBzABhhVodHRwOi8vb2NzcC5nYW5kaS5uZXQwPwYDVR0RBDgwNoIXc3RhZ2lu\n" +
            "Zy5oZWxsb3NldHRsZS5jb22CG3d3dy5zdGFnaW5nLmhlbGxvc2V0dGxlLmNvbTAN\n" +
            "BgkqhkiG9w0BAQUFAAOCAQEAFaRr9lENstQwfIHFgHYCmOFn7ZnOImUxfk6uooYI\n" +
            "glk42dsi7icnSJ1EdCW9GP9LckN7eyTJBGs+yM+aECVMBtE76RJPKQNwgdxeOaKm\n" +
            "kER5XGqGsQHZ2E3FqxzfLtdZvEr8gBX1Zu3e61GjR40iEj+KdxKbFsrpRaUr6Z2F\n" +
            "u7DJ81Q2dewrioO+RIYq0kzWS4FZXaaZaOR2nmnbSZK8J64wgAXDIdDxzPwfUOhO\n" +
            "aLeYQ96QbP9kpMam3ifeHJjSCFY30I5pNUI8uDKjFYATAgnKagZgQGqRJ1BaBgTs\n" +
            "EbXMFAebDzx4x9abs05Ja2N/RvLYmvDsmglYrlvrU/Q/Vg==\n" +
            "-----END CERTIFICATE-----";

    /**
     * Same PEM layout as STAGING, holding a different certificate.
     */
    public static final String PRODUCTION = "-----BEGIN CERTIFICATE-----\n" +
            "MIIE5TCCA82gAwIBAgIQCDee+5gsI5gpwR32g97jODANBgkqhkiG9w0BAQUFADBB\n" +
            "MQswCQYDVQQGEwJGUjESMBAGA1UEChMJR0FOREkgU0FTMR4wHAYDVQQDExVHYW5k\n" +
            "aSBTdGFuZGFyZCBTU0wgQ0EwHhcNMTQwNzI1MDAwMDAwWhcNMTUwNzI1MjM1OTU5\n" +
            "WjBaMSEwHwYDVQQLExhEb21haW4gQ29udHJvbCBWYWxpZGF0ZWQxGzAZBgNVBAsT\n" +
            "EkdhbmRpIFN0YW5kYXJkIFNTTDEYMBYGA1UEAxMPaGVsbG9zZXR0bGUuY29tMIIB\n" +
            "IjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAts+O8Y3u936X1YnMykIGkIdh\n" +
            "fINJfCrHqWF3O/b6OSOrq+DfAkL2w9UJnrDZw5Zzg1i9AOVCqT0o/wVCO0KMhIXC\n" +
            "QrouAw+L2NxkfeP68s3UakPHzYK9M3v1fYBwy57yZdC58ElBBxkP9Cv/vbpVRtqk\n" +
            "0q2jSNtKZVJlC2llUi0+538VIjv7+xBp6UFbsgerN9IIvtkPQekVZfQ1Cr0Sf3XW\n" +
            "nWBEHuRirLLeQpn47rmOOZP5/swOxkzRSkWcXkSH4o/yP0XMqgw05L6NH5iDCM0A\n" +
            "Zzlp/y2T/esKhIuHAWBGpglo3/XQDDxhHWu9lB2YSHvrin0irOpyKVAC9BLMDQID\n" +
            "AQABo4IBvjCCAbowHwYDVR0jBBgwFoAUtqj/oqgv0KbNS7Fo8+dQEDGneSEwHQYD\n" +
            "VR0OBBYEFESlChBekhccFWKKWkSRvtMSzIAXMA4GA1UdDwEB/wQEAwIFoDAMBgNV\n" +
            "HRMBAf8EAjAAMB0GA1UdJQQWMBQGCCsGAQUFBwMBBggrBgEFBQcDAjBgBgNVHSAE\n" +
            "WTBXMEsGCysGAQQBsjEBAgIaMDwwOgYIKwYBBQUHAgEWLmh0dHA6Ly93d3cuZ2Fu\n" +
            "ZGkubmV0L2NvbnRyYWN0cy9mci9zc2wvY3BzL3BkZi8wCAYGZ4EMAQIBMDwGA1Ud\n" +
            "HwQ1MDMwMaAvoC2GK2h0dHA6Ly9jcmwuZ2FuZGkubmV0L0dhbmRpU3RhbmRhcmRT\n" +
            "U0xDQS5jcmwwagYIKwYBBQUHAQEEXjBcMDcGCCsGAQUFBzAChitodHRwOi8vY3J0\n" +
            "LmdhbmRpLm5ldC9HYW5kaVN0YW5kYXJkU1NMQ0EuY3J0MCEGCCsGAQUFBzABhhVo\n" +
            "dHRwOi8vb2NzcC5nYW5kaS5uZXQwLwYDVR0RBCgwJoIPaGVsbG9zZXR0bGUuY29t\n" +
            "ghN3d3cuaGVsbG9zZXR0bGUuY29tMA0GCSqGSIb3DQEBBQUAA4IBAQCeQRJlyXLB\n" +
            "p4hBzt40ncFa/VdCQ1G7YvfGq87aFA65n7Owem+DbaVDswQeeIvoeMBU+qT1D0tv\n" +
            "l+qmGyKStt+0JgzHcxDtfrttEonwi2TLcJiTdKSXlq5RvHtGSKxsBjRS1mjiDRL+\n" +
            "5ffy10dZ0F4WbfIQLF83kflyb2vA8fcHnDAAHt78Gbkef+zeIANgazqh1z0pOHPK\n" +
            "1dy6kWIDr8gudtn4HG803CvLmlWgSIyKPGEAcL3bh0txuybQc8NxEG2GWb4ESu/q\n" +
            "kpouAyEeus8US1ivRR48t70SGtI5EhgK+IpRNVjJUlpQdA8sWIBozYTj9jQvThDc\n" +
            "QNjducx2maaw\n" +
            "-----END CERTIFICATE-----";
}
