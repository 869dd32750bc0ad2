precision mediump float;

uniform sampler2D t_Surface;
uniform sampler2D t_NormalMap;
uniform sampler2D t_Night;
uniform sampler2D t_Clouds;
uniform sampler2D t_Shadows;
uniform vec3 light_Position;
uniform vec3 camera_Position;
uniform float u_CloudsRotation;

varying vec2 v_texCoord;
varying vec3 v_worldPosition;
varying vec3 v_normal;
varying vec3 v_axis;

void main() {
    vec3 n = normalize(v_normal);
    vec3 tangent = cross(normalize(v_axis), n);
    tangent /= max(length(tangent), 0.0001);
    vec3 bitangent = cross(n, tangent);
    vec3 bump = texture2D(t_NormalMap, v_texCoord).xyz * 2.0 - 1.0;
    vec3 normal = normalize(tangent * bump.x + bitangent * bump.y + n * bump.z);

    vec3 toLight = normalize(light_Position - v_worldPosition);
    vec3 toCamera = normalize(camera_Position - v_worldPosition);
    float sunSide = dot(n, toLight);
    float diffuse = max(dot(normal, toLight), 0.0);
    float specular = pow(max(dot(reflect(-toLight, normal), toCamera), 0.0), 24.0) * step(0.0, sunSide);

    // the cloud layer and its shadows drift together along u and repeat
    vec2 cloudCoord = vec2(v_texCoord.x + u_CloudsRotation, v_texCoord.y);
    float clouds = texture2D(t_Clouds, cloudCoord).r;
    float shadows = texture2D(t_Shadows, cloudCoord).r;

    vec3 day = texture2D(t_Surface, v_texCoord).rgb * diffuse * (1.0 - 0.6 * shadows) + vec3(0.2 * specular);
    vec3 night = texture2D(t_Night, v_texCoord).rgb * (1.0 - smoothstep(-0.2, 0.1, sunSide)) * (1.0 - clouds);
    vec3 color = mix(day + night, vec3(max(sunSide, 0.0)), clouds);
    gl_FragColor = vec4(color, 1.0);
}
