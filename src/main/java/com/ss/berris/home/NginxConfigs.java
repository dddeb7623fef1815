/*
 * Holds two fixed text blocks, a short sample and a full nginx server configuration, both set once
 * in the static initializer. They are read through the static getters or through the single shared
 * accessor instance, which returns the same strings.
 */
package com.ss.berris.home;

public final class NginxConfigs {

   private static String sampleConfig;
   private static String nginxConfig;
   /**
    * The only instance of the accessor, because its constructor is private; callers that need an
    * object rather than static calls use this field.
    */
   public static final NginxConfigs.ConfigAccessor accessor = new NginxConfigs.ConfigAccessor();

   public static final String getSampleConfig() {
      return sampleConfig;
   }

   public static final String getNginxConfig() {
      return nginxConfig;
   }

   static {
      sampleConfig = "user www-data;\n kkkkk\n test test";
      // The text is returned exactly as written, including the trailing status line after the last
      // server block, so anything that shows it shows that line too.
      nginxConfig = "user www-data;\npid /run/nginx.pid;\nworker_processes auto;\nworker_rlimit_nofile 65535;\n\nevents {\n\tmulti_accept on;\n\tworker_connections 65535;\n}\n\nhttp {\n\tcharset utf-8;\n\tsendfile on;\n\ttcp_nopush on;\n\ttcp_nodelay on;\n\tserver_tokens off;\n\tlog_not_found off;\n\ttypes_hash_max_size 2048;\n\tclient_max_body_size 16M;\n\n\tinclude mime.types;\n\tdefault_type application/octet-stream;\n\n\taccess_log /var/log/nginx/access.log;\n\terror_log /var/log/nginx/error.log warn;\n\n\tssl_session_timeout 1d;\n\tssl_session_cache shared:SSL:10m;\n\tssl_session_tickets off;\n\n\tssl_dhparam /etc/nginx/dhparam.pem;\n\n\tssl_protocols TLSv1.2 TLSv1.3;\n\tssl_ciphers ECDHE-ECDSA-AES128-GCM-SHA256:\n\n\tssl_stapling on;\n\tssl_stapling_verify on;\n\tresolver 1.1.1.1 1.0.0.1 8.8.8.8 8.8.4.4 208.67.222.222 208.67.220.220 valid=60s;\n\tresolver_timeout 2s;\n\n\tinclude /etc/nginx/conf.d/*.conf;\n\tinclude /etc/nginx/sites-enabled/*;\n}\n\nserver {\n\tlisten 443 ssl http2;\n\tlisten [::]:443 ssl http2;\n\n\tserver_name example.com;\n\tset $base /var/www/example.com;\n\troot $base/public;\n\n\treturn 301 https://example.com$request_uri;\n}\n\nserver {\n\tlisten 80;\n\tlisten [::]:80;\n\n\tserver_name .example.com;\n\n\tinclude nginxconfig.io/letsencrypt.conf;\n\n\tlocation / {\n\t\treturn 301 https://example.com$request_uri;\n\t}\n}\n\n\nBoot complete. ";
   }

   public static final class ConfigAccessor {

      /**
       * Private, so no code outside this class can create another accessor.
       */
      private ConfigAccessor() {
      }

      /**
       * Delegates to the static getter, so both ways of reading return the same string object.
       */
      public final String getSampleConfig() {
         return NginxConfigs.getSampleConfig();
      }

      public final String getNginxConfig() {
         return NginxConfigs.getNginxConfig();
      }
   }
}
